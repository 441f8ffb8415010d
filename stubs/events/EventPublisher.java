package events;

/**
 * Stand-in for Firebase's event publisher (not rebuilt).
 */
public interface EventPublisher {
}
