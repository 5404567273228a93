/*
 * Callback told, by name, when a service process appears or disappears.
 */
package se.elnolia.cello.support.sigutil;

public interface SubscriptionObserver {

	void serviceAdded(String serviceName);

	void serviceRemoved(String serviceName);
}
