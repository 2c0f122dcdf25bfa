/*
 * Maps a LicensingModel to its view model by copying the finish flag; no other state crosses over.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.ModelMapper;

public final class LicensingMapper implements ModelMapper<LicensingViewModel, LicensingModel> {
    @Override
    public LicensingViewModel toViewModel(LicensingModel source) {
        return LicensingViewModel.builder()
            .setFinish(source.getFinish())
            .build();
    }
}
