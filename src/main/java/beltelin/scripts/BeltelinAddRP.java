/*
 * Console command that takes exactly one integer and adds that many research points through the
 * shared InstructionsManager instance; any other input prints the usage line and reports bad
 * syntax.
 */
package beltelin.scripts;

import beltelin.instructions.InstructionsManager;

import org.jetbrains.annotations.NotNull;
import org.lazywizard.console.BaseCommand;
import org.lazywizard.console.Console;

public class BeltelinAddRP implements BaseCommand {
    @Override
    public CommandResult runCommand(@NotNull String args, @NotNull CommandContext context) {
        // Empty input splits into a single empty token, which then fails parsing below and falls
        // into the bad-syntax path.
        String[] parts = args.split("\\s+");
        if (parts.length != 1) {
            return badSyntax();
        }

        try {
            int amount = Integer.parseInt(parts[0]);
            InstructionsManager.getInstance().addResearchPoints(amount);
            Console.showMessage("Added " + amount + " research points");
        } catch (NumberFormatException e) {
            return badSyntax();
        }

        return CommandResult.SUCCESS;
    }

    public CommandResult badSyntax() {
        Console.showMessage("AddResearchPoints amount");
        return CommandResult.BAD_SYNTAX;
    }
}
