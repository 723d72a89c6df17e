// Stand-in layer for retrofit2 (obfuscated k.*): a CallAdapter.Factory that lets a Retrofit service method return
// k.d_2<T>; add CallAdapterFactory.create() to the Retrofit.Builder. The real call runs on k.d_2.b().
package k;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class CallAdapterFactory extends CallAdapter.Factory {
    private CallAdapterFactory() {
    }

    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != d_2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("d_2 return type must be parameterized as d_2<Foo>");
        }
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, d_2<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public d_2<Object> adapt(Call<Object> call) {
                return new d_2<>(call);
            }
        };
    }
}
