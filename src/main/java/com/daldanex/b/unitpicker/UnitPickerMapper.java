/*
 * Turns a UnitPickerModel into a UnitPickerViewModel. It walks the model's units in iteration
 * order, drops compound ones, and builds one UnitViewModel for each remaining unit, taking the
 * label from the injected WidgetLabelProvider. The resulting list replaces the units of a fresh
 * view model builder.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.core.ModelMapper;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.Icon;
import com.daldanex.model.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class UnitPickerMapper implements ModelMapper<UnitPickerViewModel, UnitPickerModel> {
    private final WidgetLabelProvider labels;

    public UnitPickerMapper(WidgetLabelProvider labels) {
        this.labels = labels;
    }

    @Override
    public UnitPickerViewModel toViewModel(UnitPickerModel model) {
        return UnitPickerViewModel.builder()
                .replaceUnits(mapUnits(model.getUnits()))
                .build();
    }

    private List<UnitViewModel> mapUnits(Collection<Unit> units) {
        List<UnitViewModel> unitViewModels = new ArrayList<>();
        for (Unit unit : units) {
            // Compound units never reach the picker; if every unit is compound, the view model
            // gets an empty list.
            if (unit.isCompound()) continue;
            unitViewModels.add(mapUnit(unit));
        }
        return unitViewModels;
    }

    private UnitViewModel mapUnit(Unit unit) {
        return UnitViewModel.builder()
                .setUnit(unit)
                .setLabel(labels.labelOf(unit))
                .setIcon(Icon.ERROR)
                .build();
    }
}
