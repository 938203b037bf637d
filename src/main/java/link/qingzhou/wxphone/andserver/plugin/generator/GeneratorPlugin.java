/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package link.qingzhou.wxphone.andserver.plugin.generator;

public final class GeneratorPlugin {
}
