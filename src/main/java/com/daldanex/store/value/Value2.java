/*
 * An empty common type implemented by StringValue, BytesValue, RecordValue and RecordList.
 */
package com.daldanex.store.value;

public interface Value2 {
}
