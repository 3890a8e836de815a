// Client proxy of bean SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean.
package io.smallrye.context;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.smallrye.context.impl.ThreadContextProviderPlan;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy extends SmallRyeManagedExecutor implements ClientProxy {

    // Only the bean is held. The executor the calls reach is resolved on each call, not fixed when
    // the proxy was built.
    private final InjectableBean bean;

    public SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy(String beanId) {
        // A superclass constructor must run because the proxy extends the concrete executor class.
        // These zero and null arguments only satisfy that constructor, and every method overridden
        // here reads from the delegate instead of this inherited state.
        super(0, 0, null, null, null);
        // The bean lookup comes after super(...) because Java requires the superclass constructor
        // first. The container must already be running at this point.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private SmallRyeManagedExecutor arc$delegate() {
        // Each forwarded call asks the bean's context for its current instance and casts it to
        // SmallRyeManagedExecutor.
        return (SmallRyeManagedExecutor) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public boolean awaitTermination(long a0, TimeUnit a1) throws InterruptedException {
        // InterruptedException from the delegate propagates unchanged through this signature.
        return arc$delegate().awaitTermination(a0, a1);
    }

    @Override
    public CompletableFuture completedFuture(Object a0) {
        return arc$delegate().completedFuture(a0);
    }

    @Override
    public CompletionStage completedStage(Object a0) {
        return arc$delegate().completedStage(a0);
    }

    @Override
    public CompletableFuture copy(CompletableFuture a0) {
        return arc$delegate().copy(a0);
    }

    @Override
    public CompletionStage copy(CompletionStage a0) {
        return arc$delegate().copy(a0);
    }

    @Override
    public void execute(Runnable a0) {
        // The task is handed to the contextual executor as is. Context capture and propagation
        // happen in the delegate, not here.
        arc$delegate().execute(a0);
    }

    @Override
    public CompletableFuture failedFuture(Throwable a0) {
        return arc$delegate().failedFuture(a0);
    }

    @Override
    public CompletionStage failedStage(Throwable a0) {
        return arc$delegate().failedStage(a0);
    }

    @Override
    public String getInjectionPointName() {
        // Configuration getters such as this one report the delegate's values, never the zeros
        // passed to the superclass constructor.
        return arc$delegate().getInjectionPointName();
    }

    @Override
    public int getMaxAsync() {
        return arc$delegate().getMaxAsync();
    }

    @Override
    public int getMaxQueued() {
        return arc$delegate().getMaxQueued();
    }

    @Override
    public ThreadContextProviderPlan getThreadContextProviderPlan() {
        // The thread-context plan and thread context come from the delegate, so they reflect the
        // contextual executor's setup.
        return arc$delegate().getThreadContextProviderPlan();
    }

    @Override
    public SmallRyeThreadContext getThreadContext() {
        return arc$delegate().getThreadContext();
    }

    @Override
    public List invokeAll(Collection a0, long a1, TimeUnit a2) throws InterruptedException {
        // The task collection is passed through without being copied, and the delegate's list of
        // futures is returned as is.
        return arc$delegate().invokeAll(a0, a1, a2);
    }

    @Override
    public List invokeAll(Collection a0) throws InterruptedException {
        return arc$delegate().invokeAll(a0);
    }

    @Override
    public Object invokeAny(Collection a0, long a1, TimeUnit a2) throws InterruptedException, ExecutionException, TimeoutException {
        // All three checked exceptions declared by the delegate pass straight through to the
        // caller.
        return arc$delegate().invokeAny(a0, a1, a2);
    }

    @Override
    public Object invokeAny(Collection a0) throws InterruptedException, ExecutionException {
        return arc$delegate().invokeAny(a0);
    }

    @Override
    public boolean isShutdown() {
        return arc$delegate().isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return arc$delegate().isTerminated();
    }

    @Override
    public CompletableFuture newIncompleteFuture() {
        // New futures are created by the contextual executor, so they carry its settings rather
        // than the proxy's inherited ones.
        return arc$delegate().newIncompleteFuture();
    }

    @Override
    public CompletableFuture runAsync(Runnable a0) {
        return arc$delegate().runAsync(a0);
    }

    @Override
    public List shutdownNow() {
        // Shutdown calls act on whatever instance the bean's context returns at that moment. The
        // list of pending tasks comes from that instance.
        return arc$delegate().shutdownNow();
    }

    @Override
    public void shutdown() {
        arc$delegate().shutdown();
    }

    @Override
    public Future submit(Runnable a0, Object a1) {
        return arc$delegate().submit(a0, a1);
    }

    @Override
    public Future submit(Runnable a0) {
        return arc$delegate().submit(a0);
    }

    @Override
    public Future submit(Callable a0) {
        return arc$delegate().submit(a0);
    }

    @Override
    public CompletableFuture supplyAsync(Supplier a0) {
        // The supplier runs on the delegate. The returned future is the delegate's own object.
        return arc$delegate().supplyAsync(a0);
    }
}
