/*
 * STAND-IN: Teamcenter's logging library (com.teamcenter.logging), which no
 * public registry serves. Only what the SDK calls is here: LogCorrelation.get().
 */
package com.teamcenter.logging;

/**
 * The log correlation of the current thread (stand-in).
 */
public final class LogCorrelation
{
    private static final ThreadLocal<LogCorrelation> cmCurrent = ThreadLocal.withInitial(LogCorrelation::new);

    private LogCorrelation()
    {
    }

    /**
     * Gets the log correlation of the current thread, creating it on first use.
     *
     * @return the current thread's log correlation
     */
    public static LogCorrelation get()
    {
        return cmCurrent.get();
    }
}
