package com.ea.gamestore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void appResourcesReachRobolectric() {
		assertEquals("Game Store", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
