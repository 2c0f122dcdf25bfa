/*
 * Base for this package's converters. It keeps the source and target classes each subclass passes
 * in and returns them from the Converter type accessors. Subclasses supply convert.
 */
package com.daldanex.a.d.converter;

abstract class AbstractConverter<SourceType, ConvertType> implements Converter<SourceType, ConvertType> {
    
    private final Class<SourceType> sourceCls;
    
    private final Class<ConvertType> convertCls;
    
    
    AbstractConverter(Class<SourceType> sourceCls, Class<ConvertType> convertCls) {
        this.sourceCls = sourceCls; this.convertCls = convertCls;
    }
    
    
    @Override
    public Class<SourceType> getSourceType() {
        return sourceCls;
    }
    
    @Override
    public Class<ConvertType> getConvertType() {
        return convertCls;
    }
    
}
