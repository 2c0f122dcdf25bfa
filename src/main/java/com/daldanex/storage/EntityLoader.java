package com.daldanex.storage;

import com.daldanex.model.StoredFile;

public interface EntityLoader {
    /**
     * Loads the given StoredFile; the result comes back wrapped in org.reactivestreams.Publisher, not returned
     * directly.
     */
    org.reactivestreams.Publisher<StoredFile> loadFile(StoredFile in);
}
