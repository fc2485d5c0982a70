/*
 * Contract for an iterable collection of IDob objects that can be built up, looked up by attribute
 * value, narrowed by an IDobQuery, and rendered as dob, JSON, XML or a List.
 */
package se.jalvito.jesdob;

import java.util.List;

import se.jalvito.jesdob.query.IDobQuery;

public interface IDobCollection extends Iterable<IDob> {
	/**
	 * The adders and clear return a collection, so calls can be chained.
	 */
	public IDobCollection add(IDob... dobs);
	public IDobCollection add(IDobCollection dobs);
	public IDobCollection add(String... names);
	public IDobCollection clear();
	public IDobCollection filter(IDobQuery query);
	public IDob get(int index);
	public IDob get(String attribute, String value);
	public IDobCollection getAll(String attribute, String value);
	public boolean isEmpty();
	public boolean remove(String attribute, String value);
	public int size();
	public String toDob();
	public String toJson();
	public String toXml();
	public List<IDob> toList();
}
