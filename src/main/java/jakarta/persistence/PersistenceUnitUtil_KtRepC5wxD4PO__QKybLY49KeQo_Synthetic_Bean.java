/*
 * Describes a synthetic, application-scoped PersistenceUnitUtil bean qualified for the "<default>"
 * persistence unit. create() first asks a check-active supplier whether the bean is active. If it
 * is not, it throws InactiveBeanException with the full chain of reasons. If it is, it resolves
 * the SessionFactory dependency through the injected provider supplier and packs it into a
 * SyntheticCreationalContext. It then passes that context to the creation function that
 * ArcRecorder registered under this bean's key. Callers of get(CreationalContext) receive a lazily
 * created client proxy instead of the instance.
 */
package jakarta.persistence;

import io.quarkus.arc.ActiveResult;
import io.quarkus.arc.InactiveBeanException;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl.TypeAndQualifiers;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.hibernate.orm.PersistenceUnit_ArcAnnotationLiteral;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Named_ArcAnnotationLiteral;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;
import java.util.function.Supplier;

public class PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean implements InjectableBean, Supplier {

    private volatile PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy proxy;
    private final Set types;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER;
    /**
     * Supplies the provider for the SessionFactory dependency. It is called on each create(), so
     * the dependency is resolved only when an instance is built.
     */
    private final Supplier injectProviderSupplier;
    /**
     * Fixed to an empty map by the constructor. It is passed as the parameters of every synthetic
     * creational context.
     */
    private final Map params;
    private final Set qualifiers;

    private PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy proxy() {
        PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy localproxy;
        PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy clientProxy;
        // Publishes one proxy through a compare-and-set. A thread that loses the race returns the
        // proxy already stored.
        return (clientProxy = (localproxy = this.proxy)) == null ? (PROXY_UPDATER.compareAndSet(this, null, (localproxy = new PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy("KtRepC5wxD4PO-_QKybLY49KeQo"))) ? localproxy : this.proxy) : clientProxy;
    }

    public PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean(Supplier supplier) {
        try {
            this.types = Set.of(Class.forName("jakarta.persistence.PersistenceUnitUtil", false, Thread.currentThread().getContextClassLoader()), Object.class);
            // The "<default>" persistence-unit and Named literals sit alongside Any and Default.
            // getQualifiers() returns this set.
            this.qualifiers = Set.of(new PersistenceUnit_ArcAnnotationLiteral("<default>"), Any.Literal.INSTANCE, Default.Literal.INSTANCE, new Named_ArcAnnotationLiteral("<default>"));
            this.injectProviderSupplier = supplier;
            this.params = Map.of();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public Object createSynthetic(SyntheticCreationalContext syntheticCreationalContext) {
        // The creation function is fetched from a static registry by key each time, not cached.
        // Null means the recorder has not registered it yet.
        Object provider = ArcRecorder.syntheticBeanProviders.get("jakarta_persistence_PersistenceUnitUtil_6ceac4ae6269cf779a88c8bfb54e8729c8d1f6f3");
        if (provider == null) {
            throw new CreationException("Synthetic bean instance for jakarta.persistence.PersistenceUnitUtil not initialized yet: jakarta_persistence_PersistenceUnitUtil_6ceac4ae6269cf779a88c8bfb54e8729c8d1f6f3\n\t- a synthetic bean initialized during RUNTIME_INIT must not be accessed during STATIC_INIT\n\t- RUNTIME_INIT build steps that require access to synthetic beans initialized during RUNTIME_INIT should consume the SyntheticBeansRuntimeInitBuildItem");
        }
        // The registered object is used as a Function from the creational context to the bean
        // instance.
        return ((Function)provider).apply(syntheticCreationalContext);
    }

    public ActiveResult checkActive() {
        Object checkActive = ArcRecorder.syntheticBeanCheckActive.get("jakarta_persistence_PersistenceUnitUtil_6ceac4ae6269cf779a88c8bfb54e8729c8d1f6f3");
        if (checkActive == null) {
            throw new CreationException("ActiveResult of synthetic bean for jakarta.persistence.PersistenceUnitUtil not initialized yet: jakarta_persistence_PersistenceUnitUtil_6ceac4ae6269cf779a88c8bfb54e8729c8d1f6f3\n\t- a synthetic bean initialized during RUNTIME_INIT must not be accessed during STATIC_INIT\n\t- RUNTIME_INIT build steps that require access to synthetic beans initialized during RUNTIME_INIT should consume the SyntheticBeansRuntimeInitBuildItem");
        }
        // The registered object is used as a Supplier of the current activity status, read on each
        // call.
        return (ActiveResult)((Supplier)checkActive).get();
    }

    public PersistenceUnitUtil create(CreationalContext creationalContext) {
        try {
            // The activity check runs before any injection, so an inactive bean never resolves its
            // SessionFactory.
            ActiveResult activeResult = this.checkActive();
            if (!activeResult.value()) {
                StringBuilder stringBuilder = new StringBuilder().append("Bean is not active: ").append(this).append("\n").append("Reason: ").append(activeResult.inactiveReason());
                ActiveResult inactiveCause = activeResult.inactiveCause();
                // Walks the nested causes until inactiveCause() returns null, adding one line per
                // level. For example, reason R1 with a cause R2 that has no further cause gives
                // "Reason: R1" followed by "Cause: R2".
                while (inactiveCause != null) {
                    stringBuilder.append("\n").append("Cause: ").append(inactiveCause.inactiveReason());
                    inactiveCause = inactiveCause.inactiveCause();
                }
                stringBuilder.append("\n").append("To avoid this exception while keeping the bean inactive:").append("\n").append("\t- Configure all extensions consuming this bean as inactive as well, if they allow it,").append(" e.g. 'quarkus.someextension.active=false'").append("\n").append("\t- Make sure that custom code only accesses this bean if it is active");
                throw new InactiveBeanException(stringBuilder.toString());
            }

            // Holds resolved dependencies keyed by type and qualifiers, for lookup by the creation
            // function.
            Map requiredParams = new HashMap();
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            try {
                // A ClassNotFoundException here is checked, so the catch below does not handle it.
                // It reaches the outer catch and is wrapped in CreationException.
                Class sessionFactoryClass = Class.forName("org.hibernate.SessionFactory", false, classLoader);
                // The dependency is keyed by its type alone, with null qualifiers.
                SyntheticCreationalContextImpl.TypeAndQualifiers key = new SyntheticCreationalContextImpl.TypeAndQualifiers(sessionFactoryClass, null);
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.injectProviderSupplier.get();
                // A child context links the dependency's dependents to this bean's creational
                // context.
                Object instance = provider.get(CreationalContextImpl.child(provider, creationalContext));
                requiredParams.put(key, instance);
            } catch (RuntimeException injectionException) {
                throw new RuntimeException("Error injecting synthetic injection point of bean: KtRepC5wxD4PO-_QKybLY49KeQo", injectionException);
            }

            SyntheticCreationalContext syntheticCreationalContext = new SyntheticCreationalContextImpl(creationalContext, this.params, requiredParams);

            PersistenceUnitUtil util;
            try {
                util = (PersistenceUnitUtil) this.createSynthetic(syntheticCreationalContext);
            } catch (Exception creationException) {
                throw new CreationException("Error creating synthetic bean [" + "KtRepC5wxD4PO-_QKybLY49KeQo" + "]: " + creationException, creationException);
            }

            // A null instance is rejected because clients reach the bean through the proxy, which
            // needs a real target.
            if (util == null) {
                throw new CreationException("Null contextual instance was produced by a normal scoped synthetic bean: " + this);
            } else {
                return util;
            }
        } catch (Exception exception) {
            // Exceptions already unchecked, including InactiveBeanException and the
            // CreationExceptions above, are rethrown as they are. Checked ones are wrapped.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            } else {
                throw new CreationException(exception);
            }
        }
    }

    public Object get() {
        return this;
    }

    public PersistenceUnitUtil get(CreationalContext creationalContext) {
        // Hands out the shared proxy and does not call create() here.
        return this.proxy();
    }

    public String getIdentifier() {
        return "KtRepC5wxD4PO-_QKybLY49KeQo";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Set getQualifiers() {
        return this.qualifiers;
    }

    public Class getBeanClass() {
        return PersistenceUnitUtil.class;
    }

    public Class getImplementationClass() {
        return PersistenceUnitUtil.class;
    }

    public InjectableBean.Kind getKind() {
        // Marks this as a synthetic bean, not a class or producer bean.
        return InjectableBean.Kind.SYNTHETIC;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null) {
            return false;
        } else if (object instanceof InjectableBean) {
            return "KtRepC5wxD4PO-_QKybLY49KeQo".equals(((InjectableBean)object).getIdentifier());
        } else {
            return false;
        }
    }

    public int hashCode() {
        return -1510778123;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so any throwable, checked or not, escapes as it is.
        throw (T) thrown;
    }

    static {
        // Tied by name to the "proxy" field, which must stay a volatile field of the proxy type.
        PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_Bean.class, PersistenceUnitUtil_KtRepC5wxD4PO__QKybLY49KeQo_Synthetic_ClientProxy.class, "proxy");
    }
}
