package com.teamcenter.ss.webtoolkit.command;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.Initializable;

/**
 * Command is the business logic unit for the framework.  A command unit provides abstraction for a group of operations
 * that can be potentially strung together as a building block for a use case.  Commands have the chance to move data
 * around from request/response objects to objects that can be passed to other commands.
 */
public interface Command extends Initializable  {
    public void execute(ExecutionContext ctx);
}
