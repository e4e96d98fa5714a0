/**
 * Stand-in for Luban's CompressionPredicate (top.zibin:Luban is not served by any registry here):
 * decides per source path whether it is compressed at all.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
