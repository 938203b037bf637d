/*
 * Declares an empty final class that holds no state or behavior.
 */
package link.qingzhou.wxphone.andserver.plugin.generator;

public final class GeneratorMarker {
}
