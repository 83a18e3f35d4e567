// Replacement for Android-skin-support's SkinCompatSupportable (not served): a view that re-reads
// its skinnable resources when a skin is applied.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
