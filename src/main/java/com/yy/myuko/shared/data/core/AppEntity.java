/*
 * Room entity with a single long primary key. Equality, hashing and toString all use only that id,
 * so two instances with the same id compare equal.
 */
package com.yy.myuko.shared.data.core;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@StabilityInferred(parameters = 1)
@Entity
public final class AppEntity {
    /**
     * Stays 0 until setId is called; Room reads and writes the private field through the getter
     * and setter.
     */
    @PrimaryKey
    private long id;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AppEntity(id=" + id + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppEntity)) {
            return false;
        }
        AppEntity entity = (AppEntity) other;
        return id == entity.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
