/*
 * Immutable value holding a decoded protobuf tag as its field number and wire type. equals and
 * hashCode cover both parts, so tags can be matched against each other or used as map keys.
 */
package com.yy.myuko.shared.data.crash.exitinfo;

/**
 * 解码后的 proto tag：字段号与 wire type。
 */
final class ProtoTag {
    private final int field;
    private final int wireType;

    public ProtoTag(int field, int wireType) {
        this.field = field;
        this.wireType = wireType;
    }

    public final int getField() {
        return field;
    }

    public final int getWireType() {
        return wireType;
    }

    @Override
    public String toString() {
        return "ProtoTag(field=" + field + ", wireType=" + wireType + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProtoTag)) {
            return false;
        }
        ProtoTag tag = (ProtoTag) other;
        if (field != tag.field) {
            return false;
        }
        return wireType == tag.wireType;
    }

    @Override
    public int hashCode() {
        // Computes 31*field + wireType; for field 1 and wireType 2 this gives 31 + 2 = 33.
        int result = Integer.hashCode(field) * 31;
        return Integer.hashCode(wireType) + result;
    }
}
