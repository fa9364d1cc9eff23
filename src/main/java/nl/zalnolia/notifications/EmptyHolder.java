/*
 * Declares an empty final class with no members or behavior.
 */
package nl.zalnolia.notifications;

public final class EmptyHolder {
}
