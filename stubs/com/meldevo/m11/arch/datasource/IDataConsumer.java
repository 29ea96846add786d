// Stands in for the framework's IDataConsumer.
package com.meldevo.m11.arch.datasource;

public interface IDataConsumer
{
    public void setDataSource(IDataSource aDataSource);
}
