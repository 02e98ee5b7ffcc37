package com.yy.myuko.shared.domain.category.repository;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.category.model.CategoriesResult;
import com.yy.myuko.shared.domain.category.model.DimensionFilter;
import com.yy.myuko.shared.domain.category.model.FilmSort;
import com.yy.myuko.shared.domain.category.model.FilterDimension;
import com.yy.myuko.shared.domain.search.model.AllVideosResult;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * 领域层：分类数据仓库接口
 *
 * 错误通过 Either<DomainError, T> 返回。
 */
public interface CategoryRepository {
    /**
     * The default bodies ignore every argument and return null without suspending. Callers must
     * treat null as a cache miss.
     */
    static Object getCachedCategories$suspendImpl(CategoryRepository repository, int typeId, int page, String sort,
            String area, Continuation<? super CategoriesResult> $completion) {
        return null;
    }

    /**
     * typeId is a String here, matching getFilterDimensions, while the other list methods take an
     * int.
     */
    static Object getCachedFilterDimensions$suspendImpl(CategoryRepository repository, String typeId,
            Continuation<? super List<FilterDimension>> $completion) {
        return null;
    }

    /**
     * fetchDimensions is accepted but unused by this default body, which returns null.
     */
    static Object getCachedSubTypes$suspendImpl(CategoryRepository repository, int typeId, int page, String sort,
            String area, boolean fetchDimensions, Continuation<? super CategoriesResult> $completion) {
        return null;
    }

    /**
     * 获取分类列表（含缓存）。默认实现返回 null。
     */
    default Object getCachedCategories(int typeId, int page, String sort, String area,
            Continuation<? super CategoriesResult> $completion) {
        // An implementation that overrides only getCategories still answers null here, so a cached
        // read never reaches the network.
        return getCachedCategories$suspendImpl(this, typeId, page, sort, area, $completion);
    }

    /**
     * 获取指定分类的筛选维度列表（含缓存）。默认实现返回 null。
     */
    default Object getCachedFilterDimensions(String typeId, Continuation<? super List<FilterDimension>> $completion) {
        // A null result means no cached dimensions, not an empty list.
        return getCachedFilterDimensions$suspendImpl(this, typeId, $completion);
    }

    /**
     * 获取子分类列表（含缓存）。默认实现返回 null。
     */
    default Object getCachedSubTypes(int typeId, int page, String sort, String area, boolean fetchDimensions,
            Continuation<? super CategoriesResult> $completion) {
        // Forwards all six arguments; the default result is null whatever they are.
        return getCachedSubTypes$suspendImpl(this, typeId, page, sort, area, fetchDimensions, $completion);
    }

    /**
     * 获取所有分类。
     *
     * @return Either<DomainError, CategoriesResult> 成功为分类结果，失败为领域错误
     */
    Object getCategories(int typeId, int page, String sort, String area, Continuation<? super Either<? extends DomainError, CategoriesResult>> $completion);

    /**
     * 根据分类 ID 与筛选条件拉取一页影片列表。
     *
     * @param typeId     分类 ID
     * @param page       页码
     * @param sort       排序维度
     * @param filters    维度筛选集合
     * @param filmSort   排序筛选
     * @param tagId      标签 ID
     * @return Either<DomainError, AllVideosResult>
     */
    Object getCategoryVideos(int typeId, int page, String sort, List<DimensionFilter> filters, FilmSort filmSort, String tagId, Continuation<? super Either<? extends DomainError, AllVideosResult>> $completion);

    /**
     * 根据分类 ID 获取对应的筛选维度列表。
     */
    Object getFilterDimensions(String typeId, Continuation<? super Either<? extends DomainError, ? extends List<FilterDimension>>> $completion);

    /**
     * 获取子分类列表。
     *
     * @return Either<DomainError, CategoriesResult> 成功为子分类结果
     */
    Object getSubTypes(int typeId, int page, String sort, String area, boolean fetchDimensions, Continuation<? super Either<? extends DomainError, CategoriesResult>> $completion);
}
