/*
 * DBFlow adapter that maps Category objects to the SQLite table `Category` and back. It declares
 * one typed property per stored column, binds model fields into insert, update and delete
 * statements in one fixed column order, reads rows back from a cursor, and supplies the SQL text
 * for each statement. LocalID is the primary key; it is stored as text through the UUID converter
 * taken from the database holder, so every write and key lookup converts it first.
 */
package ir.garmetix.client.Models.ORM;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.UUID;

/**
 * This is generated code. Please do not modify
 */
public final class Category_Table extends ModelAdapter<Category> {
  /**
   * Type-safe, generated TypeConvertedProperty which supports using with a {@link TypeConverter}.
   * If it's not present, then you may have forgotten to add it as a dependent library.
   */
  public static final TypeConvertedProperty<String, UUID> LocalID = new TypeConvertedProperty<String, UUID>(Category.class, "LocalID",
      true,
      new TypeConvertedProperty.TypeConverterGetter() {
        // Resolves the converter through the registered Category_Table instance, because this
        // static property exists before any adapter is constructed.
        @Override
        public final TypeConverter getTypeConverter(Class<?> dbTypeInnerClass) {
          return (( Category_Table ) FlowManager.getInstanceAdapter(dbTypeInnerClass)).global_typeConverterUUIDConverter;
        }
      });

  /**
   * These properties carry the same names as the Category fields and table columns and let queries
   * refer to columns with their types.
   */
  public static final Property<Integer> categoryId = new Property<Integer>(Category.class, "categoryId");

  public static final Property<String> categoryTitle = new Property<String>(Category.class, "categoryTitle");

  public static final Property<Integer> parentId = new Property<Integer>(Category.class, "parentId");

  public static final Property<Boolean> hasChild = new Property<Boolean>(Category.class, "hasChild");

  public static final Property<String> problems = new Property<String>(Category.class, "problems");

  public static final Property<String> inverseParent = new Property<String>(Category.class, "inverseParent");

  /**
   * This order matches the column order in every SQL string and bind method; changing one without
   * the others would bind values to the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{LocalID,categoryId,categoryTitle,parentId,hasChild,problems,inverseParent};

  /**
   * Set in the constructor from the holder's converter for UUID and used for every LocalID
   * conversion.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public Category_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<Category> getModelClass() {
    return Category.class;
  }

  @Override
  public final Category newInstance() {
    return new Category();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted with backticks first, so both categoryId and `categoryId` match a case;
    // any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`LocalID`": {
        return LocalID;
      }
      case "`categoryId`": {
        return categoryId;
      }
      case "`categoryTitle`": {
        return categoryTitle;
      }
      case "`parentId`": {
        return parentId;
      }
      case "`hasChild`": {
        return hasChild;
      }
      case "`problems`": {
        return problems;
      }
      case "`inverseParent`": {
        return inverseParent;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Category model) {
    // A null LocalID is written as SQL NULL without calling the converter; hasChild is stored as 1
    // or 0 because SQLite has no boolean type.
    values.put("`LocalID`", model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null);
    values.put("`categoryId`", model.categoryId);
    values.put("`categoryTitle`", model.categoryTitle);
    values.put("`parentId`", model.parentId != null ? model.parentId : null);
    values.put("`hasChild`", model.hasChild ? 1 : 0);
    values.put("`problems`", model.problems);
    values.put("`inverseParent`", model.inverseParent);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
    // Positions are offset by start so these values can follow other parameters; with start 0 the
    // seven values fill placeholders 1 to 7 of the insert query.
    statement.bindStringOrNull(1 + start, model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null);
    statement.bindLong(2 + start, model.categoryId);
    statement.bindStringOrNull(3 + start, model.categoryTitle);
    statement.bindNumberOrNull(4 + start, model.parentId);
    statement.bindLong(5 + start, model.hasChild ? 1L : 0L);
    statement.bindStringOrNull(6 + start, model.problems);
    statement.bindStringOrNull(7 + start, model.inverseParent);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
    // Binds all seven columns as new values, then binds the current LocalID again at position 8
    // for the WHERE clause of the update query.
    statement.bindStringOrNull(1 , model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null);
    statement.bindLong(2 , model.categoryId);
    statement.bindStringOrNull(3 , model.categoryTitle);
    statement.bindNumberOrNull(4 , model.parentId);
    statement.bindLong(5 , model.hasChild ? 1L : 0L);
    statement.bindStringOrNull(6 , model.problems);
    statement.bindStringOrNull(7 , model.inverseParent);
    statement.bindStringOrNull(8, model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
    // Binds only the key, for the single placeholder of the delete query.
    statement.bindStringOrNull(1, model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Category model) {
    // A missing or NULL LocalID column is passed to the converter as null instead of being read.
    int index_LocalID = cursor.getColumnIndex("LocalID");
    if (index_LocalID != -1 && !cursor.isNull(index_LocalID)) {
      model.LocalID = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_LocalID));
    } else {
      model.LocalID = global_typeConverterUUIDConverter.getModelValue(null);
    }

    // getIntOrDefault and getStringOrDefault fall back to a default when the column is missing or
    // null.
    model.categoryId = cursor.getIntOrDefault("categoryId");
    model.categoryTitle = cursor.getStringOrDefault("categoryTitle");
    int index_parentId = cursor.getColumnIndex("parentId");
    // parentId stays nullable: a missing or NULL column gives null rather than 0, which keeps "no
    // parent" distinct from id 0.
    if (index_parentId != -1 && !cursor.isNull(index_parentId)) {
      model.parentId = cursor.getInt(index_parentId);
    } else {
      model.parentId = null;
    }

    int index_hasChild = cursor.getColumnIndex("hasChild");
    // A missing or NULL hasChild reads as false.
    if (index_hasChild != -1 && !cursor.isNull(index_hasChild)) {
      model.hasChild = cursor.getBoolean(index_hasChild);
    } else {
      model.hasChild = false;
    }

    model.problems = cursor.getStringOrDefault("problems");
    model.inverseParent = cursor.getStringOrDefault("inverseParent");
  }

  @Override
  public final boolean exists(Category model, DatabaseWrapper wrapper) {
    // Runs a count query on the primary-key clause; the result is true when at least one row has
    // the model's LocalID.
    return SQLite.selectCountOf()
    .from(Category.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Category model) {
    // Compares through the text side of the property, so the UUID is converted to its stored
    // string first; a null LocalID is compared with null.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(LocalID.invertProperty().eq(model.LocalID != null ? global_typeConverterUUIDConverter.getDBValue(model.LocalID) : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders in the column order shared with ALL_COLUMN_PROPERTIES and the bind
    // methods.
    return "INSERT INTO `Category`(`LocalID`,`categoryId`,`categoryTitle`,`parentId`,`hasChild`,`problems`,`inverseParent`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run without error when the table already exists; LocalID is a TEXT
    // primary key and hasChild is an INTEGER column.
    return "CREATE TABLE IF NOT EXISTS `Category`(`LocalID` TEXT, `categoryId` INTEGER, `categoryTitle` TEXT, `parentId` INTEGER, `hasChild` INTEGER, `problems` TEXT, `inverseParent` TEXT, PRIMARY KEY(`LocalID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by LocalID alone, the value bound by bindToDeleteStatement.
    return "DELETE FROM `Category` WHERE `LocalID`=?";
  }

  @Override
  public final String getTableName() {
    return "`Category`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes LocalID, so the key is rewritten with the value at position 1 while
    // position 8 selects the row.
    return "UPDATE `Category` SET `LocalID`=?,`categoryId`=?,`categoryTitle`=?,`parentId`=?,`hasChild`=?,`problems`=?,`inverseParent`=? WHERE `LocalID`=?";
  }
}
