package com.daldanex.storage;

import com.daldanex.model.StoredFile;

public interface EntityLoader {
    /**
     * Loads the given StoredFile; the result comes back wrapped in org.a.b_2, not returned
     * directly.
     */
    org.a.b_2<StoredFile> load(StoredFile in);
}
