/*
 * Registers TransactionSessions as an application-scoped bean whose create fills three fields. The
 * constructor stores the JPAConfig provider supplier it receives and builds two more suppliers.
 * Each of these serves an InstanceProvider for Instance of one request-scoped holder type, with
 * default qualifiers. create resolves the three suppliers in a fixed order and assigns jpaConfig,
 * requestScopedSession and requestScopedStatelessSession. As in the holder beans,
 * get(CreationalContext) returns a single lazily built client proxy stored by compare-and-set,
 * equality rests on a fixed identifier, and each method rethrows Throwable through sneakyThrow.
 */
package io.quarkus.hibernate.orm.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Bean implementation for {@link io.quarkus.hibernate.orm.runtime.TransactionSessions}.
 */
public class TransactionSessions_Bean implements InjectableBean, Supplier {

    /**
     * Holds the bean class and Object, built in the constructor and returned unchanged by
     * getTypes.
     */
    private final Set types;

    /**
     * Null until proxy() first runs; volatile so other threads see the stored proxy fully built.
     */
    private volatile TransactionSessions_ClientProxy proxy;
    private static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater PROXY_UPDATER = java.util.concurrent.atomic.AtomicReferenceFieldUpdater
            .newUpdater(TransactionSessions_Bean.class, TransactionSessions_ClientProxy.class, "proxy");
    /**
     * Supplied by the caller; get() is called on it only inside create, so the JPAConfig provider
     * is looked up again on each creation, not at construction.
     */
    private final Supplier injectProviderSupplier1;

    private TransactionSessions_ClientProxy proxy() {
        TransactionSessions_ClientProxy p = proxy;
        if (p == null) {
            TransactionSessions_ClientProxy newProxy = new TransactionSessions_ClientProxy("OGnS72sY2hCDPu48RLof_NH5_zE");
            // A losing thread in a race reads back the winner's proxy here, so all callers share
            // one proxy.
            if (!PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                p = this.proxy;
            } else {
                return newProxy;
            }
        }
        return p;
    }

    /**
     * Both are assigned in the constructor, each wrapping an InstanceProvider built there for one
     * holder type.
     */
    private final Supplier injectProviderSupplier2;
    private final Supplier injectProviderSupplier3;

    public TransactionSessions_Bean(Supplier injectProviderSupplier1) {
        try {
            // Loads the class with the context class loader without initialising it, only so it
            // can go into the type set.
            Class<?> beanClass = Class.forName("io.quarkus.hibernate.orm.runtime.TransactionSessions", false,
                    Thread.currentThread().getContextClassLoader());
            this.types = Set.of(beanClass, java.lang.Object.class);
            this.injectProviderSupplier1 = injectProviderSupplier1;

            // Loaded only as the type argument of the Instance type built next.
            java.lang.Class requestScopedSessionHolderClass = Class.forName(
                    "io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder", false,
                    Thread.currentThread().getContextClassLoader());
            // Describes Instance<RequestScopedSessionHolder>; the provider below resolves the
            // requestScopedSession field against this type.
            Type requestScopedSessionType = new ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.inject.Instance", false,
                            Thread.currentThread().getContextClassLoader()),
                    new Type[] { requestScopedSessionHolderClass }, null);
            // Uses the default qualifier set and an empty set in the fourth argument; the
            // remaining arguments are passed as null, -1 and false.
            this.injectProviderSupplier2 = new FixedValueSupplier(new InstanceProvider(requestScopedSessionType,
                    Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, -1, false));
            java.lang.Class requestScopedStatelessSessionHolderClass = Class.forName(
                    "io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder", false,
                    Thread.currentThread().getContextClassLoader());
            // Same construction as above, parameterised with the stateless holder class for the
            // requestScopedStatelessSession field.
            Type requestScopedStatelessSessionType = new ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.inject.Instance", false,
                            Thread.currentThread().getContextClassLoader()),
                    new Type[] { requestScopedStatelessSessionHolderClass }, null);
            this.injectProviderSupplier3 = new FixedValueSupplier(new InstanceProvider(requestScopedStatelessSessionType,
                    Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, -1, false));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public TransactionSessions create(CreationalContext creationalContext) {
        try {
            try {
                // Built with the no-argument constructor, so all three fields are still unset
                // while that constructor runs; injection follows.
                TransactionSessions instance = new TransactionSessions();
                try {
                    // Each provider receives a child of the caller's creational context, created
                    // for that provider.
                    Supplier<InjectableReferenceProvider> __provider = this.injectProviderSupplier1;
                    InjectableReferenceProvider __injectProvider = __provider.get();
                    instance.jpaConfig = (io.quarkus.hibernate.orm.runtime.JPAConfig) __injectProvider
                            .get(CreationalContextImpl.child(__injectProvider, creationalContext));
                } catch (RuntimeException e) {
                    // A runtime failure is rewrapped with a message naming the field, and the
                    // fields after it are left unset because injection stops here.
                    throw new RuntimeException(
                            "Error injecting io.quarkus.hibernate.orm.runtime.JPAConfig io.quarkus.hibernate.orm.runtime.TransactionSessions.jpaConfig",
                            e);
                }
                try {
                    // Runs only after jpaConfig was set, since the blocks execute strictly in
                    // order.
                    Supplier<InjectableReferenceProvider> __provider0 = this.injectProviderSupplier2;
                    InjectableReferenceProvider __injectProvider0 = __provider0.get();
                    // The raw cast relies on the InstanceProvider built for
                    // Instance<RequestScopedSessionHolder> in the constructor.
                    instance.requestScopedSession = (jakarta.enterprise.inject.Instance) __injectProvider0
                            .get(CreationalContextImpl.child(__injectProvider0, creationalContext));
                } catch (RuntimeException e) {
                    throw new RuntimeException(
                            "Error injecting jakarta.enterprise.inject.Instance<io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder> io.quarkus.hibernate.orm.runtime.TransactionSessions.requestScopedSession",
                            e);
                }
                try {
                    Supplier<InjectableReferenceProvider> __provider1 = this.injectProviderSupplier3;
                    InjectableReferenceProvider __injectProvider1 = __provider1.get();
                    // Last of the three injections; it uses the provider built for the stateless
                    // holder type.
                    instance.requestScopedStatelessSession = (jakarta.enterprise.inject.Instance) __injectProvider1
                            .get(CreationalContextImpl.child(__injectProvider1, creationalContext));
                } catch (RuntimeException e) {
                    throw new RuntimeException(
                            "Error injecting jakarta.enterprise.inject.Instance<io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder> io.quarkus.hibernate.orm.runtime.TransactionSessions.requestScopedStatelessSession",
                            e);
                }
                // Returned only after all three fields have been assigned.
                return instance;
            } catch (Exception e) {
                // The field wrappers above are RuntimeExceptions and pass through unchanged; only
                // checked exceptions become CreationException.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new CreationException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Object get() {
        try {
            // Supplier view: returns this bean object.
            return this;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public TransactionSessions get(CreationalContext creationalContext) {
        try {
            // Returns the shared proxy, so resolution does not run create.
            return proxy();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getIdentifier() {
        try {
            return "OGnS72sY2hCDPu48RLof_NH5_zE";
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Set getTypes() {
        try {
            return types;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public java.lang.Class getScope() {
        try {
            // Application scope, while the two holder types reached through the Instance fields
            // are request-scoped.
            return jakarta.enterprise.context.ApplicationScoped.class;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public java.lang.Class getBeanClass() {
        try {
            return io.quarkus.hibernate.orm.runtime.TransactionSessions.class;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isSuppressed() {
        try {

            return false;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean equals(Object other) {
        try {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (!(other instanceof InjectableBean)) {
                return false;
            }
            // Any InjectableBean reporting this identifier counts as equal, whatever its class.
            return "OGnS72sY2hCDPu48RLof_NH5_zE".equals(((InjectableBean) other).getIdentifier());

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int hashCode() {
        try {
            // Fixed constant shared by every instance of this class.
            return -1467963617;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String toString() {
        try {
            return Beans.toString(this);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The unchecked, erased cast throws the throwable unchanged, and the RuntimeException
        // return type lets callers write throw sneakyThrow(t).
        throw (T) t;
    }
}
