/*
 * Declares the check managers run to reject calls made before setup.
 */
package com.dorvelia.locklib.manager;

public abstract class BaseManager {
	
	protected abstract void checkInitialize();

}
