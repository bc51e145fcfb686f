package com.valsaro.minebex.testing;

import com.valsaro.minebex.standin.ApiStandIn;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The API stand-in (stubs' ApiStandIn) for one test, as a {@code @Rule}: answers each API method, or REST path
 * (a key starting with "/"), with the JSON given for it, others with 404, and keeps every request's decoded query
 * (with a POST's form body) and the file part of every multipart upload. After the test its screens are closed,
 * nobody is signed in and the server stops.
 */
public final class ApiServer implements TestRule {
    private final ApiStandIn server = new ApiStandIn();
    public final List<String> queries = server.queries;
    /** The bytes of each upload's file part, in the order they came. */
    public final List<byte[]> uploads = server.uploads;

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    Screen.closeAll();
                    SignedIn.out();
                    stop();
                }
            }
        };
    }

    public ApiServer answer(String method, String json) {
        server.answer(method, json);
        return this;
    }

    /** The queries that asked for the method. */
    public List<String> queriesFor(String method) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String query : queries) {
            if (("&" + query + "&").contains("&method=" + method + "&")) {
                found.add(query);
            }
        }
        return found;
    }

    /** The first query that asked for the method, once one has come (the main looper runs meanwhile, at most 10 s). */
    public String firstQueryFor(String method) {
        runUntil(() -> !queriesFor(method).isEmpty());
        List<String> found = queriesFor(method);
        return found.isEmpty() ? "(no " + method + " request among " + queries + ")" : found.get(0);
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads), at most 10 s; its clock
     * goes on as the time waited does, so delayed tasks run too.
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public void stop() {
        server.stop();
    }
}
