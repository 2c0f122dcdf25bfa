/*
 * Contract for a one-way conversion that also reports its source and result classes.
 */
package com.daldanex.a.d.converter;

public interface Converter<SourceType, ConvertType> {

    public Class<SourceType> getSourceType();

    public ConvertType convert(SourceType source);

    public Class<ConvertType> getConvertType();

}
