/*
 * Fixed-size executor of maxNumCons threads with no task queue, so a task handed in while every
 * thread is busy is rejected; execute calls are serialized.
 */
package net.wimpi.modbus.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolExecutor{



    public ThreadPool(int maxNumCons) {
        super(maxNumCons,maxNumCons,Long.MAX_VALUE, TimeUnit.NANOSECONDS, new SynchronousQueue<Runnable>());
    }

    public synchronized void execute(Runnable r) {
        super.execute(r);
    }


}
