// Stand-in for retrofit2.Call under its obfuscated name: wraps a real retrofit2.Call; `b()` = execute.
// Services declare it as their return type; k.CallAdapterFactory makes Retrofit hand it out.
package k;

import java.io.IOException;

import retrofit2.Call;

public class d_2<T> {
    public final Call<T> call;

    public d_2(Call<T> call) {
        this.call = call;
    }

    public a0<T> b() throws IOException {
        return new a0<>(call.execute());
    }
}
