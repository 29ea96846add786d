// Stands in for the framework's IComponent.
package com.meldevo.m11.arch.component;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;

public interface IComponent
{
    public Object getInterface(ObjectId anInterfaceID) throws InvalidObjectIdException;

    public String getComponentName();

    public ComponentID getComponentID();

    public String getComponentVersion();
}
