/*
 * Checks how StartupTaskManager runs InitTask instances: Task records its thread, blocks on its
 * own latch, then marks itself done. One main-thread task, one waited background task and one
 * unwaited background task are added, and their latches separate what start finishes, what await
 * waits for and what is left running.
 */
package com.obnenex.launch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnenex.framework.launcher.InitTask;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StartupTaskManagerTest {

    static class Task extends InitTask {
        final boolean main;
        final boolean wait;
        final CountDownLatch gate;
        volatile Thread ranOn;
        volatile boolean done;

        Task(boolean main, boolean wait, CountDownLatch gate) {
            this.main = main;
            this.wait = wait;
            this.gate = gate;
        }

        @Override
        public void run() {
            ranOn = Thread.currentThread();
            try {
                // The five-second bound caps a latch that is never opened; the timeout result is
                // ignored, so done is set either way.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            done = true;
        }

        @Override
        public boolean runOnMainThread() {
            return main;
        }

        @Override
        public boolean needWait() {
            return wait;
        }
    }

    @Test
    public void mainThreadTasksRunInlineAndAwaitWaitsOnlyForWaitedTasks() throws InterruptedException {
        CountDownLatch open = new CountDownLatch(0);
        CountDownLatch slow = new CountDownLatch(1);
        CountDownLatch never = new CountDownLatch(1);
        Task inline = new Task(true, true, open);
        Task waited = new Task(false, true, slow);
        Task free = new Task(false, false, never);
        StartupTaskManager.init(null);
        StartupTaskManager manager = StartupTaskManager.getInstance();
        manager.addTask(waited);
        manager.addTask(free);
        manager.addTask(inline);

        manager.start();
        assertTrue(inline.done);
        assertSame(Thread.currentThread(), inline.ranOn);

        // Opens the waited task's latch 200 ms later, so await must really block for waited.done
        // to hold.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            slow.countDown();
        }).start();
        manager.await();
        assertTrue(waited.done);
        assertNotSame(Thread.currentThread(), waited.ranOn);
        assertFalse(free.done);
        // Releases free's thread so it ends now rather than at the five-second timeout.
        never.countDown();
    }
}
