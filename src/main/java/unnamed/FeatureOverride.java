/*
 * Three constants in declaration order: AOSP_DEFAULT, ENABLED and DISABLED.
 */
package unnamed;

public enum FeatureOverride {
    AOSP_DEFAULT,
    ENABLED,
    DISABLED,
}
