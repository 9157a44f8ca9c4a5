/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.app.urbandrive.new_ui.models;

public class ModelChauffeur
{
}
