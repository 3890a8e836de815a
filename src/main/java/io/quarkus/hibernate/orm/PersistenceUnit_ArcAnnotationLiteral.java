// Annotation literal of @PersistenceUnit.
package io.quarkus.hibernate.orm;

import jakarta.enterprise.util.AnnotationLiteral;

public class PersistenceUnit_ArcAnnotationLiteral extends AnnotationLiteral<PersistenceUnit> implements PersistenceUnit {

    /**
     * Returned as-is by value(); since AnnotationLiteral bases equals and hashCode on member
     * values, two literals naming the same persistence unit compare equal.
     */
    private final String value;

    public PersistenceUnit_ArcAnnotationLiteral(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
