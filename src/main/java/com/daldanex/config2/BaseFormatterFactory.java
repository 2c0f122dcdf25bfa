/*
 * Supplies the helpers declared by FormatterFactory. Each getter hands its own class, as key, and
 * a matching protected create method to the inherited getOrCreate, so a subclass changes what gets
 * built by overriding a create method. The date, number, page-name and label getters are left to
 * subclasses. Some create methods call other getters: the item builder needs the value converter
 * registry, the map reader needs the data converter registry, and the dashboard parser needs the
 * text helper and the value registry.
 */
package com.daldanex.config2;

import com.daldanex.a.d.converter.DataConverterRegistry;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.common.InstanceCache;

/** Class for creating instances of utility formatter classes */
public abstract class BaseFormatterFactory extends InstanceCache<Object> implements FormatterFactory {

    @Override
    public PercentFormatter getPercentFormatter() {
        return getOrCreate(PercentFormatter.class, this::createPercentFormatter);
    }

    /**
     * Not declared by FormatterFactory; createItemSetParser passes the registry it returns to
     * ConfigMapReader.
     */
    public final DataConverterRegistry getTextHelper2() {
        return getOrCreate(DataConverterRegistry.class, this::createTextHelper);
    }

    @Override
    public final ItemBuilder getItemBuilder() {
        return getOrCreate(ItemBuilder.class, this::createItemBuilder);
    }

    @Override
    public final ConfigMapReader getItemSetParser() {
        return getOrCreate(ConfigMapReader.class, this::createItemSetParser);
    }

    @Override
    public final DashboardConfigParser getItemFormatter() {
        return getOrCreate(DashboardConfigParser.class, this::createItemFormatter);
    }

    @Override
    public final ValueConverterRegistry getValueSource() {
        return getOrCreate(ValueConverterRegistry.class, this::createValueSource);
    }

    protected PercentFormatter createPercentFormatter() {
        return new PercentFormatter();
    }

    protected DataConverterRegistry createTextHelper() {
        return new DataConverterRegistry();
    }

    protected ItemBuilder createItemBuilder() {
        return new ItemBuilder(getValueSource());
    }

    protected ConfigMapReader createItemSetParser() {
        return new ConfigMapReader(getTextHelper2());
    }

    protected DashboardConfigParser createItemFormatter() {
        return new DashboardConfigParser(getTextHelper(), getValueSource());
    }

    protected ValueConverterRegistry createValueSource() {
        return new ValueConverterRegistry();
    }
}
