// Client proxy of bean UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean.
package org.keycloak.quarkus.runtime.configuration;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import java.sql.Connection;

/**
 * Forwards every AgroalPoolInterceptor call to the interceptor bean's current instance, looked up
 * again for each call.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy extends UpdateSocketTimeoutOnConnectionAcquireInterceptor implements ClientProxy {

    private final InjectableBean bean;

    public UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy(String beanId) {
        // The implicit super() has already run the parent's field initializer, so building the
        // proxy also reads db.socket-timeout; calls still use the delegate's value.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private UpdateSocketTimeoutOnConnectionAcquireInterceptor arc$delegate() {
        return (UpdateSocketTimeoutOnConnectionAcquireInterceptor) ClientProxies.getDelegate(bean);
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
    public int getPriority() {
        // getPriority and the create, destroy and return hooks are not written in the parent
        // class, so the delegate answers them with the interface's own methods. They are forwarded
        // all the same.
        return arc$delegate().getPriority();
    }

    @Override
    public void onConnectionAcquire(Connection a0) {
        arc$delegate().onConnectionAcquire(a0);
    }

    @Override
    public void onConnectionCreate(Connection a0) {
        arc$delegate().onConnectionCreate(a0);
    }

    @Override
    public void onConnectionDestroy(Connection a0) {
        arc$delegate().onConnectionDestroy(a0);
    }

    @Override
    public void onConnectionReturn(Connection a0) {
        arc$delegate().onConnectionReturn(a0);
    }
}
