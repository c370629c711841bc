package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between Java arrays and JSON array values, one element at a time.
 */
public final class ArrayTypeAdapter implements ValueSerializer, DensityUtil {
    @Override
    public final Object serialize(Object src) {
        // src must be an Object[]. Each element is encoded separately into the returned list.
        Object[] array = (Object[]) src;
        List list = new ArrayList();
        for (Object childObj : array) {
            list.add(JsonEncoder.encode(childObj));
        }
        return list;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // The class must match exactly; any other JSON value, including a subclass, returns null.
        if (json.getClass().equals(org.json.alipay.a.class)) {
            org.json.alipay.a jsonArray = (org.json.alipay.a) json;
            // A raw array Class is required, because Array.newInstance needs a concrete component
            // class.
            if (type instanceof GenericArrayType) {
                throw new IllegalArgumentException("Does not support generic array!");
            }
            Class cls = (Class) type;
            Class<?> componentType = cls.getComponentType();
            int length = jsonArray.a();
            Object arrayInstance = Array.newInstance(componentType, length);
            for (int i = 0; i < length; i++) {
                Array.set(arrayInstance, i, DialogBuilder.decode(jsonArray.a(i), componentType));
            }
            return arrayInstance;
        }
        return null;
    }

    @Override
    public final boolean canHandle(Class<?> clazz) {
        return clazz.isArray();
    }
}
