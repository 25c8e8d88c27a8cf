package com.mt.rt.aoapi;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates non-daemon, normal-priority threads that are numbered and share the creator's thread
 * group.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * Starts at 1, so a factory built with "pool" names its threads "pool-thread-1",
     * "pool-thread-2", and so on.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    protected NamedThreadFactory(String name) {
        SecurityManager s = System.getSecurityManager();
        // Threads join the security manager's group if one is installed, or else the group of the
        // thread building the factory.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = name + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // New threads take daemon status and priority from the thread that creates them, so both
        // are reset here.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
