// Stand-in for Console Commands: commands are dispatched through data/console/commands.csv and their messages are printed.
package org.lazywizard.console;


public interface BaseCommand {
    enum CommandResult { SUCCESS, BAD_SYNTAX, WRONG_CONTEXT, ERROR }
    enum CommandContext { CAMPAIGN_MAP, CAMPAIGN_MARKET, COMBAT_CAMPAIGN, COMBAT_SIMULATION, COMBAT_MISSION }
    CommandResult runCommand(String args, CommandContext context);
}
