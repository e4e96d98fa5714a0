/*
 * One fixed pool of ten threads, created when the class loads, shared by every PolyHttpRequest
 * call for its blocking network work.
 */
package com.evberio.clm.service.protocol.poly;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseThreadPool {
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);

    public static ExecutorService getInstance() {
        return executorService;
    }
}
