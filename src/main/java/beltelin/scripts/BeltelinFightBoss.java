/*
 * Console command that ignores its arguments, opens the FightBoss interaction dialog on the
 * campaign UI, and always reports success.
 */
package beltelin.scripts;

import com.fs.starfarer.api.Global;

import beltelin.ui.FightBoss;

import org.jetbrains.annotations.NotNull;
import org.lazywizard.console.BaseCommand;

public class BeltelinFightBoss implements BaseCommand {
    @Override
    public CommandResult runCommand(@NotNull String args, @NotNull CommandContext context) {
        Global.getSector().getCampaignUI().showInteractionDialog(new FightBoss(), null);
        return CommandResult.SUCCESS;
    }
}
