// Client proxy of bean PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean.
package jakarta.persistence;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.persistence.metamodel.Attribute;

/**
 * Stands in for the PersistenceUnitUtil bean. It keeps only the bean, and each interface call
 * finds the bean's current contextual instance and forwards to it.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy implements PersistenceUnitUtil, ClientProxy {

    // Set once in the constructor and never changed; the proxy stores no instance of its own.
    private final InjectableBean bean;

    public PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy(String beanId) {
        // The bean is looked up once by id, so the container must already exist when the proxy is
        // built.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private PersistenceUnitUtil arc$delegate() {
        // Resolved on every call rather than cached, so each call reaches whatever instance the
        // bean's context holds at that moment.
        return (PersistenceUnitUtil) ClientProxies.getDelegate(bean);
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
    public Class getClass(Object a0) {
        // This is the PersistenceUnitUtil overload taking an entity, not Object.getClass(). It is
        // forwarded like every other method here, with arguments, results and exceptions passed
        // through unchanged.
        return arc$delegate().getClass(a0);
    }

    @Override
    public Object getIdentifier(Object a0) {
        return arc$delegate().getIdentifier(a0);
    }

    @Override
    public Object getVersion(Object a0) {
        return arc$delegate().getVersion(a0);
    }

    @Override
    public boolean isInstance(Object a0, Class a1) {
        return arc$delegate().isInstance(a0, a1);
    }

    @Override
    public boolean isLoaded(Object a0, String a1) {
        return arc$delegate().isLoaded(a0, a1);
    }

    @Override
    public boolean isLoaded(Object a0, Attribute a1) {
        return arc$delegate().isLoaded(a0, a1);
    }

    @Override
    public boolean isLoaded(Object a0) {
        return arc$delegate().isLoaded(a0);
    }

    @Override
    public void load(Object a0, String a1) {
        arc$delegate().load(a0, a1);
    }

    @Override
    public void load(Object a0, Attribute a1) {
        arc$delegate().load(a0, a1);
    }

    @Override
    public void load(Object a0) {
        arc$delegate().load(a0);
    }
}
