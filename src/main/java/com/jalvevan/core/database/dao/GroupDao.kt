/*
 * Holds one owner's groups and their member lists in two tables, groups and group_members, and
 * filters every statement by ownerId. Leaving a group is recorded as a quit flag on the row, while
 * the delete statements remove rows. Nothing here deletes member rows together with their group,
 * so callers run deleteGroup and deleteAllGroupMembers themselves. Member reads come as a live
 * list without quit members, as a live or one-shot list that includes them, or as a count.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.database.entity.GroupMemberEntity
import kotlinx.coroutines.flow.Flow

/**
 * Groups and their members as seen by one owner. The table name `groups` is an SQLite keyword
 * and stays quoted in every statement.
 */
@Dao
interface GroupDao {

    /**
     * REPLACE swaps a conflicting row whole, so flags set through the setters below are
     * overwritten by the values the entity carries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(group: GroupEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroups(groups: List<GroupEntity>)

    /**
     * Finds the row by id and ownerId; when no such row exists, nothing changes and no error is
     * raised.
     */
    @Update
    suspend fun updateGroup(group: GroupEntity)

    @Query("SELECT * FROM `groups` WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun getGroupById(groupId: Long, ownerId: Long): GroupEntity?

    /**
     * Groups the owner has quit are included; the list screen filters them.
     */
    @Query("SELECT * FROM `groups` WHERE ownerId = :ownerId ORDER BY name ASC")
    fun observeAllGroups(ownerId: Long): Flow<List<GroupEntity>>

    /**
     * The group's member rows stay in group_members.
     */
    @Query("DELETE FROM `groups` WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun deleteGroup(groupId: Long, ownerId: Long)

    /**
     * Marks the group as quit and keeps its member rows.
     */
    @Query("UPDATE `groups` SET quit = 1 WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun quitGroup(groupId: Long, ownerId: Long)

    /**
     * Empties only the groups table for this owner; group_members rows remain.
     */
    @Query("DELETE FROM `groups` WHERE ownerId = :ownerId")
    suspend fun clearAllGroupsByOwner(ownerId: Long)

    @Query("UPDATE `groups` SET isDnd = :isDnd WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun setDnd(groupId: Long, ownerId: Long, isDnd: Boolean)

    @Query("UPDATE `groups` SET isTop = :isTop WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun setTop(groupId: Long, ownerId: Long, isTop: Boolean)

    @Query("UPDATE `groups` SET isAllMuted = :isAllMuted WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun setGroupAllMuted(groupId: Long, ownerId: Long, isAllMuted: Boolean)

    @Query("UPDATE `groups` SET isAllowInvite = :isAllowInvite WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun setGroupAllowInvite(groupId: Long, ownerId: Long, isAllowInvite: Boolean)

    @Query("UPDATE `groups` SET isAllowShareCard = :isAllowShareCard WHERE id = :groupId AND ownerId = :ownerId")
    suspend fun setGroupAllowShareCard(groupId: Long, ownerId: Long, isAllowShareCard: Boolean)

    /**
     * accountId fills the ownerId filter. The stored memberCount is only what the caller passes,
     * while getGroupMemberCount counts rows instead; nothing here keeps the two equal.
     */
    @Query("UPDATE `groups` SET memberCount = :count WHERE id = :groupId AND ownerId = :accountId")
    suspend fun updateGroupMemberCount(groupId: Long, accountId: Long, count: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMembers(members: List<GroupMemberEntity>)

    /**
     * Members with quit = 1 are left out; the IncludingQuit reads below return them too.
     */
    @Query("SELECT * FROM group_members WHERE groupId = :groupId AND ownerId = :ownerId AND quit = 0")
    fun observeGroupMembers(groupId: Long, ownerId: Long): Flow<List<GroupMemberEntity>>

    @Query("SELECT * FROM group_members WHERE groupId = :groupId AND ownerId = :ownerId")
    fun observeGroupMembersIncludingQuit(groupId: Long, ownerId: Long): Flow<List<GroupMemberEntity>>

    /**
     * One-shot read for code that needs the full member list once rather than on every change.
     */
    @Query("SELECT * FROM group_members WHERE groupId = :groupId AND ownerId = :ownerId")
    suspend fun getGroupMembersIncludingQuit(groupId: Long, ownerId: Long): List<GroupMemberEntity>

    /**
     * Counts the members who have not quit.
     */
    @Query("SELECT COUNT(*) FROM group_members WHERE groupId = :groupId AND ownerId = :ownerId AND quit = 0")
    suspend fun getGroupMemberCount(groupId: Long, ownerId: Long): Int

    /**
     * Removes the row outright, unlike the quit flag this member row also carries.
     */
    @Query("DELETE FROM group_members WHERE groupId = :groupId AND userId = :userId AND ownerId = :ownerId")
    suspend fun deleteGroupMember(groupId: Long, userId: Long, ownerId: Long)

    @Query("DELETE FROM group_members WHERE groupId = :groupId AND ownerId = :ownerId")
    suspend fun deleteAllGroupMembers(groupId: Long, ownerId: Long)

    @Query("UPDATE group_members SET isManager = :isManager WHERE groupId = :groupId AND userId = :userId AND ownerId = :ownerId")
    suspend fun setMemberManager(groupId: Long, userId: Long, ownerId: Long, isManager: Boolean)

    @Query("UPDATE group_members SET isMuted = :isMuted WHERE groupId = :groupId AND userId = :userId AND ownerId = :ownerId")
    suspend fun setMemberMuted(groupId: Long, userId: Long, ownerId: Long, isMuted: Boolean)
}
