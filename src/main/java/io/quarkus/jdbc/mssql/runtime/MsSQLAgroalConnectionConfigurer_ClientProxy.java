// Client proxy of bean MsSQLAgroalConnectionConfigurer_Bean.
package io.quarkus.jdbc.mssql.runtime;

import io.agroal.api.configuration.supplier.AgroalDataSourceConfigurationSupplier;
import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import java.util.Map;

/**
 * Extends the SQL Server configurer so it can be injected as that type, while each overridden
 * method forwards to the container's current instance of the bean; warnings are suppressed because
 * the bean field is raw.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MsSQLAgroalConnectionConfigurer_ClientProxy extends MsSQLAgroalConnectionConfigurer implements ClientProxy {

    private final InjectableBean bean;

    // Looks up the bean by id straight away, which needs the container to be available at
    // construction.
    public MsSQLAgroalConnectionConfigurer_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Never cached: each call resolves the instance again, so it follows any change in the bean's
    // active instance.
    private MsSQLAgroalConnectionConfigurer arc$delegate() {
        return (MsSQLAgroalConnectionConfigurer) ClientProxies.getDelegate(bean);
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
    public void disableSslSupport(String a0, AgroalDataSourceConfigurationSupplier a1, Map a2) {
        arc$delegate().disableSslSupport(a0, a1, a2);
    }

    // Both overloads and setExceptionSorter forward unchanged; no checks or conversions are added.
    @Override
    public void disableSslSupport(String a0, AgroalDataSourceConfigurationSupplier a1) {
        arc$delegate().disableSslSupport(a0, a1);
    }

    @Override
    public void setExceptionSorter(String a0, AgroalDataSourceConfigurationSupplier a1) {
        arc$delegate().setExceptionSorter(a0, a1);
    }
}
