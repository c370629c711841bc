/*
 * Tests DeviceRequirementChecker.hasMatchingRequirement, which scans a JSON array of entries for
 * one whose "type" equals the current network type and that carries a "device_requirements" key.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRequirementCheckerTest {
    @Test
    public void onlyAnEntryOfTheNetTypeWithRequirementsMatches() throws Exception {
        // The bare 5 is not an object and must be skipped without error; the wifi entry matches
        // even though its requirement list is empty, while the 4g entry lacks the key and does
        // not.
        JSONArray entries = new JSONArray("[5,{\"type\":\"wifi\",\"device_requirements\":[]},{\"type\":\"4g\"}]");
        assertTrue(DeviceRequirementChecker.hasMatchingRequirement(entries, "wifi"));
        assertFalse(DeviceRequirementChecker.hasMatchingRequirement(entries, "4g"));
        assertFalse(DeviceRequirementChecker.hasMatchingRequirement(entries, "5g"));
        assertFalse(DeviceRequirementChecker.hasMatchingRequirement(entries, ""));
        // A null array gives false rather than throwing.
        assertFalse(DeviceRequirementChecker.hasMatchingRequirement(null, "wifi"));
    }
}
