/*
 * Supplies shared, stateless per-kind functions for merging entity lists, filtering entities,
 * converting between API models, meta objects and entities, and reading single fields. test and
 * map switch on kind to choose the cast and the result, while combine, accept and onActivityResult
 * behave the same for every kind. Kind 6 has no shared constant, and in map it, like any kind
 * without its own case, reads fileId from a FileEntity2.
 */
package app.dispatch;

import androidx.activity.result.ActivityResultCallback;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplate;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMetaModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskMetaModel;

import collection.EntityList;
import app.util.consumer.BiFunction;
import app.util.consumer.Consumer2;
import app.util.consumer.Mapper;
import app.util.consumer.Predicate;
import listen.Listener;
import migration.ColumnDef;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.model.Entity;
import app.model.FileEntity2;
import app.model.FormEntity;
import app.model.FormTemplate2;
import app.model.GroupEntity;
import app.model.GroupMemberEntity;
import app.model.GroupMemberMeta;
import app.model.GroupMeta;
import app.model.NotificationEntity;
import app.model.NotificationMeta;
import app.model.TaskEntity;
import app.model.TaskMeta;
import app.model.UserEntity;
import pipeline.ResultPipeline;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ModelFunctions implements Listener, Mapper, Consumer2, Predicate, BiFunction, ResultPipeline.Step, ActivityResultCallback {

	public static final ModelFunctions KIND_0 = new ModelFunctions(0);
	public static final ModelFunctions KIND_1 = new ModelFunctions(1);
	public static final ModelFunctions KIND_2 = new ModelFunctions(2);
	public static final ModelFunctions KIND_3 = new ModelFunctions(3);
	public static final ModelFunctions KIND_4 = new ModelFunctions(4);
	public static final ModelFunctions KIND_5 = new ModelFunctions(5);
	public static final ModelFunctions KIND_7 = new ModelFunctions(7);
	public static final ModelFunctions KIND_8 = new ModelFunctions(8);
	public static final ModelFunctions KIND_9 = new ModelFunctions(9);
	public static final ModelFunctions KIND_10 = new ModelFunctions(10);
	public static final ModelFunctions KIND_11 = new ModelFunctions(11);
	public static final ModelFunctions KIND_12 = new ModelFunctions(12);
	public static final ModelFunctions KIND_13 = new ModelFunctions(13);
	public static final ModelFunctions KIND_14 = new ModelFunctions(14);
	public static final ModelFunctions KIND_15 = new ModelFunctions(15);
	public static final ModelFunctions KIND_16 = new ModelFunctions(16);
	public static final ModelFunctions KIND_17 = new ModelFunctions(17);
	public static final ModelFunctions KIND_18 = new ModelFunctions(18);
	public static final ModelFunctions KIND_19 = new ModelFunctions(19);
	public static final ModelFunctions KIND_20 = new ModelFunctions(20);
	public static final ModelFunctions KIND_21 = new ModelFunctions(21);
	public static final ModelFunctions KIND_22 = new ModelFunctions(22);
	public static final ModelFunctions KIND_23 = new ModelFunctions(23);
	public static final ModelFunctions KIND_24 = new ModelFunctions(24);
	public static final ModelFunctions KIND_25 = new ModelFunctions(25);
	public static final ModelFunctions KIND_26 = new ModelFunctions(26);
	public static final ModelFunctions KIND_27 = new ModelFunctions(27);
	public static final ModelFunctions KIND_28 = new ModelFunctions(28);
	
	public final int kind;
	
	public ModelFunctions(int kind) {
		this.kind = kind;
	}
	
	/**
	 * Appends every element of value to acc and returns that same acc, so a chain of combines
	 * grows one list. Example: acc [a, b] and value [c] give acc [a, b, c].
	 */
	@Override
	public Object combine(Object acc, Object value) {
		EntityList list = (EntityList) acc;
		list.addAll((EntityList) value);
		return list;
	}
	
	/**
	 * Kind 9 keeps entities not marked deleted, 16 synced files, 17 flagged documents, and any
	 * other kind group members with a non-null name.
	 */
	@Override
	public boolean test(Object object) {
		
		switch (kind) {
			case 9:
				return !((Entity) object).deleted;
			case 16:
				return ((FileEntity2) object).synced;
			case 17:
				return ((DocumentEntity) object).isFlagged();
			default: {
				GroupMemberEntity groupMemberEntity = (GroupMemberEntity) object;
				return groupMemberEntity.name != null;
			}
		}
		
	}
	
	/**
	 * Kinds 4 and 7 both produce a GroupMeta, from an API model and from a GroupEntity, as 5 and 8
	 * both produce a TaskMeta; 19 to 21 go the other way, building entities from meta objects.
	 * Kinds 12 and 13 both return a column name, 18 and 22 both a cover image uuid. Kinds 6, 9,
	 * 10, 16, 17, 24 and 26 to 28 take the fileId branch.
	 */
	@Override
	public Object map(Object object) {
		
		switch (kind) {
			
			case 0:
				return ((SupportSQLiteDatabase) object).getAttachedDbs();
			
			case 1:
				// The long result of the statement's single-value query, boxed to Long.
				return ((SupportSQLiteStatement) object).simpleQueryForLong();
			
			case 2:
				return new FormEntity(((FormModel) object));
				
			case 3:
				return new FormTemplate2(((FormTemplate) object));
			
			case 4:
				return new GroupMeta(((GroupMetaModel) object));
				
			case 5:
				return new TaskMeta(((TaskMetaModel) object));
			
			
			case 7:
				return new GroupMeta(((GroupEntity) object));
			case 8:
				return new TaskMeta(((TaskEntity) object));
			
			case 11:
				// Returns the argument unchanged; the cast only checks that it is an EntityList.
				return ((EntityList) object);
			case 12: 
				return ((ColumnDef) object).name;
			case 13:
				return ((ColumnDef) object).name;
			case 14:
				return ((FileEntity2) object).uuid;
			case 15:
				return ((FileModel) object).getId();
			case 25: {
				GroupEntity groupEntity = (GroupEntity) object;
				return groupEntity.name;
			}
				
				
			case 18:
				return ((DraftEntity) object).coverImageUuid;
			case 19:
				return new GroupMemberEntity(((GroupMemberMeta) object));
			case 20:
				return new GroupEntity(((GroupMeta) object));
				
			case 21:
				return new NotificationEntity(((NotificationMeta) object));
			case 22:
				return ((DraftEntity) object).coverImageUuid;
			case 23:
				return ((UserEntity) object).pictureId;
			
		} return ((FileEntity2) object).fileId;
		
	}
	
	/**
	 * Marks the form as new for every kind; the argument must be a FormEntity.
	 */
	@Override
	public void accept(Object object) {
		((FormEntity) object).isNew = true;
	}
	
	@Override
	public void onActivityResult(Object object) {
		// the result is ignored
	}
}
