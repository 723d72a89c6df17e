// Stand-in for com.google.android.exoplayer2.upstream.DataSource (obfuscated name); `a` = DataSource.Factory,
// the type a player activity keeps its data source factory under. Nothing is read through it (no decoding).
package e.e.b.b.m2;

public interface k_2 {
    interface a {
    }
}
