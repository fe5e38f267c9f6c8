/*
 * Console command for the mod's restriction override; it ignores any arguments it receives and
 * never fails.
 */
package beltelin.scripts;

import beltelin.LGlobals;
import beltelin.BeltelinStrings;

import org.jetbrains.annotations.NotNull;
import org.lazywizard.console.BaseCommand;
import org.lazywizard.console.Console;

/**
 * Console command that toggles {@link beltelin.LGlobals#ignoreRestrictions}.
 * The new state is reported on every invocation.
 */
public class BeltelinOverrideRestrictions implements BaseCommand {

    @Override
    public CommandResult runCommand(@NotNull String args, @NotNull CommandContext context) {
        // Running the command twice in a row restores the earlier state.
        LGlobals.ignoreRestrictions = !LGlobals.ignoreRestrictions;
        // The suffix is chosen after the flip and appended to the localized prefix text.
        Console.showMessage(
                BeltelinStrings.console("console_override_restrictions") +
                (LGlobals.ignoreRestrictions ? "enabled." : "disabled.")
        );
        return CommandResult.SUCCESS;
    }
}
