#!/bin/sh
# STAND-IN: replaces the start script of the TcSS Session Agent (a Teamcenter program these
# machines lack). SessionAgentSessionInitializer runs it from the folder that
# TCSSO_SESSION_AGENT_PATH names, with its listener port as the argument; the agent stand-in
# (com.teamcenter.standin.agent.SessionAgentStandIn) reports its start status to that port.
# Needs a build of stubs/tcss (target/classes, target/classpath.txt) and TCSS_STANDIN_USER,
# TCSS_STANDIN_PASSWORD. The agent's output goes to $HOME/Siemens/Teamcenter/SA/work/SessionAgent.log.
here=$(cd "$(dirname "$0")" && pwd)
target="$here/../target"
work="$HOME/Siemens/Teamcenter/SA/work"
mkdir -p "$work"
"${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$target/classes:$(cat "$target/classpath.txt")" \
    com.teamcenter.standin.agent.SessionAgentStandIn "$1" </dev/null >>"$work/SessionAgent.log" 2>&1 &
