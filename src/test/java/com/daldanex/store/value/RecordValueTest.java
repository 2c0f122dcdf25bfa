package com.daldanex.store.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyed access to JSON records, which the dashboard configuration and the hub clients read and write. */
@RunWith(RobolectricTestRunner.class)
public class RecordValueTest {

    @Test
    public void nestedPathsCreateTheirParentsAndReadBack() {
        RecordValue record = RecordValue.of();
        record.setText("page.name", "Kitchen");
        record.setValue("page.size", new Object[]{4, 2.5});

        assertEquals("Kitchen", record.child("page").getText("name"));
        assertEquals(2.5, record.<Double>getValue("page.size[1]"), 0.0);
        assertTrue(record.isList("page.size"));
        assertEquals(Arrays.asList(4, 2.5), record.getValue("page.size"));
    }

    @Test
    public void indexPastTheEndAppends() {
        RecordValue record = RecordValue.ofPath("{\"xs\":[1,2]}");
        record.setValue("xs[5]", 3);
        record.setValue("xs[0]", 9);

        assertEquals(Arrays.asList(9, 2, 3), record.getValue("xs"));
    }

    @Test
    public void hasKeyCountsANullValueButHasValueDoesNot() {
        RecordValue record = RecordValue.ofPath("{\"state\":null}");

        assertTrue(record.hasKey("state"));
        assertFalse(record.hasValue("state"));
        assertFalse(record.hasKey("other"));
    }

    @Test(expected = RecordValue.MissingKeyException.class)
    public void readingAMissingKeyThrows() {
        RecordValue.of().getText("missing");
    }
}
