// Stand-in for Luban's CompressionPredicate (top.zibin:Luban), which Maven Central does not serve.
package top.zibin.luban;

/**
 * Decides per path whether a file is compressed. A file it rejects is handed back unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
