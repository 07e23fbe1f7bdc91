/*
 * Declares an empty data-access class with no fields or methods.
 */
package cn.velvonia.kbox.dao;

public class BusinessDao {

}
