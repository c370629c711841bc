/*
 * Converts arrays to and from JSON form. serialize walks any array, primitive or not, through
 * reflection and encodes each element with JsonEncoder into a list. deserialize creates an array
 * of the target class's component type and fills each slot by decoding the matching JSON element
 * with DialogBuilder. canHandle accepts any array class.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter implements ValueSerializer, ValueDeserializer {
    @Override
    public final Object serialize(Object src) {
        // src may be any array, primitive ones included. Each element is encoded separately into the returned list.
        List list = new ArrayList();
        for (int i = 0; i < Array.getLength(src); i++) {
            list.add(JsonEncoder.encode(Array.get(src, i)));
        }
        return list;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // An array is built only when json is exactly of class org.json.alipay.a, since subclasses
        // fail this equals check. Any other value returns null.
        if (json.getClass().equals(org.json.alipay.a.class)) {
            org.json.alipay.a jsonArray = (org.json.alipay.a) json;
            if (type instanceof GenericArrayType) {
                throw new IllegalArgumentException("Does not support generic array!");
            }
            // type must be an array Class here. For int[].class the component type is int, so a
            // primitive int array is created and each decoded value is unboxed into it.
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
